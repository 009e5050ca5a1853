package scratch;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchTest {
    @Test
    public void preview() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PreviewActivity.EXTRA_ITEM, new ArrayList<>(Arrays.asList("https://img.example/img/icon1.png", "https://img.example/img/icon2.png")));
        intent.putExtra(PreviewActivity.EXTRA_ALBUM, 1);
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ViewPager vp = a.findViewById(R.id.viewpager);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(2, vp.getAdapter().getCount());
    }
}

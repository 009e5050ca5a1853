package com.pelvania.cctv5ultimate.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryPickActivity;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest extends UserJobTest {

    private JSONObject profile(String uid) {
        return server.getStore().find("profiles", Collections.singletonMap("uid", uid)).get(0);
    }

    @Test
    public void profileChangesReachTheServer() throws Exception {
        String uid = signIn("13500135000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
        InformationActivity info = controller.get();

        // nickname
        info.findViewById(R.id.information_nickname_layout).performClick();
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeNicknameActivity nickname = start(ChangeNicknameActivity.class, next);
        type(nickname, R.id.change_nickname_input, "小明");
        nickname.findViewById(R.id.save_view).performClick();
        waitFor(nickname::isFinishing);
        assertEquals("小明", profile(uid).getString("nickname"));
        shadowOf(info).callOnActivityResult(2, 2, shadowOf(nickname).getResultIntent());
        assertEquals("小明", ((TextView) info.findViewById(R.id.information_nickname)).getText().toString());

        // sex, chosen in the picker
        info.findViewById(R.id.information_sex_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> "男".equals(((TextView) info.findViewById(R.id.information_sex)).getText().toString()));
        assertEquals("1", profile(uid).getString("sex"));

        // address
        info.findViewById(R.id.information_address_layout).performClick();
        ChangeAddressActivity address = start(ChangeAddressActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
        type(address, R.id.change_address_receiver_input, "小明");
        type(address, R.id.change_address_phone_input, "13500135000");
        type(address, R.id.change_address_detail_input, "北京市复兴路11号");
        address.findViewById(R.id.change_address_save).performClick();
        waitFor(address::isFinishing);
        assertEquals("北京市复兴路11号", profile(uid).getString("consigneeaddress"));

        // head picture from the album, which hands back a content:// picture
        File album = new File(info.getCacheDir(), "album.png");
        Files.copy(new File("stubs/data/img/icon2.png").toPath(), album.toPath());
        info.findViewById(R.id.information_head_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GalleryPickActivity gallery = start(GalleryPickActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(info, info.getPackageName() + ".fileProvider", album)));
        waitFor(() -> profile(uid).getString("userlogo_size") != null);

        // head picture, as the crop screen hands it back
        File picture = new File(info.getCacheDir(), "head.png");
        Files.copy(new File("stubs/data/img/icon1.png").toPath(), picture.toPath());
        Intent cropped = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture));
        shadowOf(info).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        waitFor(() -> String.valueOf(picture.length()).equals(profile(uid).getString("userlogo_size")));
    }

    @Test
    public void aNicknameThatWasNotSavedIsNotHandedBack() throws Exception {
        signIn("13600136000");
        server.stop();
        ChangeNicknameActivity nickname = start(ChangeNicknameActivity.class, new Intent());
        type(nickname, R.id.change_nickname_input, "小明");
        nickname.findViewById(R.id.save_view).performClick();
        nickname.findViewById(R.id.title_back_img_hh).performClick();
        assertNull(shadowOf(nickname).getResultIntent());
    }

    @Test
    public void passwordChangeAndLogout() throws Exception {
        signIn("13400134000");
        ChangePwdActivity pwd = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(pwd, R.id.phone_input, "13400134000");
        type(pwd, R.id.pwd_old_input, "secret1");
        type(pwd, R.id.pwd_code_input, "secret2");
        type(pwd, R.id.pwd_password_input, "secret3");
        pwd.findViewById(R.id.pwd_btn).performClick();
        assertEquals(pwd.getString(R.string.pwd_differ_tips), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.pwd_password_input, "secret2");
        pwd.findViewById(R.id.pwd_btn).performClick();
        waitFor(pwd::isFinishing);
        assertEquals(pwd.getString(R.string.pwd_succeed_tips), ShadowToast.getTextOfLatestToast());

        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        View logout = set.findViewById(R.id.set_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(pref("LOGIN_UID").isEmpty());
        assertTrue(set.isFinishing());
    }
}

package com.selvezo.network;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelvezoHttpTest {

    /** A host the code names: only the local server may answer it. */
    private static final String CARDGROUPS = "https://api.sports.example/mobileinf/rest/oly/cardgroups";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    public static class Feed {
        public int succeed;
        public List<Group> cardgroups;
    }

    public static class Group {
        public String id;
        public int style;
    }

    private static class Recorder<T> extends SimpleCallBack<T> {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onSuccess(T t) {
            super.onSuccess(t);
            results.add(t);
        }

        @Override
        public void onError(ApiException e) {
            results.add(e);
        }
    }

    private static void await(Recorder<?> recorder, int count) throws InterruptedException {
        await(recorder.results, count);
    }

    private static void await(List<Object> results, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(results.toString(), count, results.size());
    }

    private static HttpParams cardgroups(String id) {
        HttpParams params = new HttpParams();
        params.put("json", "{\"cardgroups\":\"" + id + "\",\"paging\":{\"page_size\":10,\"page_no\":1,\"last_id\":\"\"}}");
        return params;
    }

    private static Recorder<String> post(String url, HttpParams params, CacheMode mode) throws InterruptedException {
        Recorder<String> recorder = new Recorder<String>() {
        };
        SelvezoHttp.<String>post(url).params(params).cacheMode(mode).execute(recorder);
        return recorder;
    }

    @Test
    public void typedParseOfTheWholeBody_fromAHostRewrittenToTheLocalServer() throws Exception {
        final List<Object> results = new ArrayList<>();
        SimpleCallBack<Feed> callBack = new SimpleCallBack<Feed>() {
            @Override
            public void onSuccess(Feed feed) {
                super.onSuccess(feed);
                results.add(feed);
            }
        };
        SelvezoHttp.<Feed>post(CARDGROUPS).params(cardgroups("SPORTSINDEX")).execute(callBack);
        await(results, 1);
        Feed feed = (Feed) results.get(0);
        assertEquals(1, feed.succeed);
        assertEquals(1, feed.cardgroups.get(0).style);
        assertTrue(callBack.isSuccess());

        String port = String.valueOf(server.getPort());
        assertEquals("ws://127.0.0.1:" + port + "/ws", SelvezoHttp.rewriteUrl("ws://203.0.113.10:1000/ws"));
        assertEquals("ws://127.0.0.1:" + port + "/c5ws/channel?id=1", SelvezoHttp.rewriteUrl("wss://exam.example/c5ws/channel?id=1"));
        assertEquals("http://127.0.0.1:" + port + "/a.png?x=1", SelvezoHttp.rewriteUrl("https://img.example:8443/a.png?x=1"));
        assertEquals("drawable://1", SelvezoHttp.rewriteUrl("drawable://1"));
    }

    @Test
    public void getSendsAQuery_andAnUnknownPathIsAnError() throws Exception {
        Recorder<String> recorder = new Recorder<String>() {
        };
        HttpParams params = new HttpParams();
        params.put("url", "http://live.example/a.m3u8");
        SelvezoHttp.<String>get("https://vdn.example/mobileinf/rest/videoliveUrl/getstream").params(params).execute(recorder);
        await(recorder, 1);
        assertEquals("http://live.example/a.m3u8", JSON.parseObject((String) recorder.results.get(0)).getString("url"));

        Recorder<String> missing = post("https://api.example/no/such/path", null, CacheMode.NO_CACHE);
        await(missing, 1);
        assertTrue(missing.results.get(0) instanceof ApiException);
    }

    @Test
    public void firstRemote_answersFromTheCacheWhenTheServerIsDown() throws Exception {
        Recorder<String> online = post(CARDGROUPS, cardgroups("FOOTBALL"), CacheMode.FIRSTREMOTE);
        await(online, 1);
        server.stop();
        Recorder<String> offline = post(CARDGROUPS, cardgroups("FOOTBALL"), CacheMode.FIRSTREMOTE);
        await(offline, 1);
        assertEquals(online.results.get(0), offline.results.get(0));
        // another request has no cache: onError
        Recorder<String> other = post(CARDGROUPS, cardgroups("BASKETBALL"), CacheMode.FIRSTREMOTE);
        await(other, 1);
        assertTrue(other.results.get(0) instanceof ApiException);
    }

    @Test
    public void firstCache_answersFromTheCacheThenTheNetwork_noCacheKeepsNothing() throws Exception {
        Recorder<String> first = post(CARDGROUPS, cardgroups("FOOTBALL"), CacheMode.FIRSTCACHE);
        await(first, 1);
        Recorder<String> second = post(CARDGROUPS, cardgroups("FOOTBALL"), CacheMode.FIRSTCACHE);
        await(second, 2);
        assertEquals(first.results.get(0), second.results.get(0));
        assertEquals(first.results.get(0), second.results.get(1));

        Recorder<String> noCache = post(CARDGROUPS, cardgroups("BASKETBALL"), CacheMode.NO_CACHE);
        await(noCache, 1);
        server.stop();
        Recorder<String> down = post(CARDGROUPS, cardgroups("BASKETBALL"), CacheMode.FIRSTREMOTE);
        await(down, 1);
        assertTrue(down.results.get(0) instanceof ApiException);
    }

    @Test
    public void destroyingTheBoundLifecycleCancelsTheRequest() throws Exception {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Recorder<String> recorder = new Recorder<String>() {
        };
        SelvezoHttp.<String>post(CARDGROUPS).params(cardgroups("FOOTBALL")).bindLifecycle(registry).execute(recorder);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.results.isEmpty());
    }
}

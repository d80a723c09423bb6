/*
 * Checks WebSocketWssInfoJsonAdapter built on a default Moshi. Reading skips unknown keys even
 * when they hold nested values, and it leaves absent fields at their defaults. A null state is
 * refused, and an object written out reads back with the values it had.
 */
package com.welderex.framework.repo.network.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

/** The scan-to-login reply (WelderexAppRequestApi) is read through the first commit's adapter. */
public class WebSocketWssInfoJsonAdapterTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own adapter.
     */
    private final WebSocketWssInfoJsonAdapter adapter = new WebSocketWssInfoJsonAdapter(new Moshi.Builder().build());

    @Test
    public void readsKnownKeysSkipsOthersAndKeepsDefaults() throws Exception {
        // The unknown key holds an object wrapping an array, so the skip must pass over nested
        // values. chan never appears and stays null.
        WebSocketWssInfo info = adapter.fromJson(
                "{\"unknown\":{\"a\":[1]},\"url\":\"ws://127.0.0.1/x\",\"qr_random\":\"r1\",\"state\":1,\"msg\":\"ok\"}");
        assertEquals("ws://127.0.0.1/x", info.getUrl());
        assertEquals("r1", info.getQr_random());
        assertEquals(1, info.getState());
        assertEquals("ok", info.getMsg());
        assertNull(info.getChan());
    }

    @Test(expected = JsonDataException.class)
    public void nullStateIsRejected() throws Exception {
        // A null state raises JsonDataException instead of falling back to a default.
        adapter.fromJson("{\"state\":null}");
    }

    @Test
    public void writesEveryKeyAndReadsItBack() throws Exception {
        // Only chan and state are set. The round trip checks that the written JSON carries both
        // back.
        WebSocketWssInfo info = new WebSocketWssInfo();
        info.setChan("c");
        info.setState(3);
        String json = adapter.toJson(info);
        WebSocketWssInfo back = adapter.fromJson(json);
        assertEquals("c", back.getChan());
        assertEquals(3, back.getState());
    }
}

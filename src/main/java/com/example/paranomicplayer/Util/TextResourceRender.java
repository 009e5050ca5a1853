package com.example.paranomicplayer.Util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a text resource (a shader in res/raw) whole.
 */
public class TextResourceRender {

    public static String readTextFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(resourceId), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read resource " + resourceId, e);
        }
        return body.toString();
    }
}

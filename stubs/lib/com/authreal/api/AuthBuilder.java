// Stands in for AuthBuilder of the AuthReal face and ID-card recognition SDK (camera + cloud; not
// served by any registry). With no camera, the recognised card is read from the JSON file
// ({"id_name":..,"id_no":..}) named by the system property "authreal.card"; an empty file stands for
// the user closing the camera, which the SDK answers with an empty response.
package com.authreal.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One face and ID-card recognition for an order. The answer carries the card and face images,
 * result_auth ("T" recognised, "F" failed) and the name and number read off the card.
 */
public class AuthBuilder {
    private final String mOutOrderId;
    private final String mKey;
    private final OnResultListener mListener;

    /**
     * @param notifyUrl where the cloud would also report the result; the stand-in has no cloud
     */
    public AuthBuilder(String outOrderId, String key, String notifyUrl, OnResultListener listener) {
        mOutOrderId = outOrderId;
        mKey = key;
        mListener = listener;
    }

    /** Runs the recognition; the answer reaches the listener on the main thread. */
    public void faceAuth(Activity activity) {
        final String response = recognise(activity.getCacheDir());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onResult(response);
            }
        });
    }

    private String recognise(File imageDir) {
        JSONObject result = new JSONObject();
        String path = System.getProperty("authreal.card");
        try {
            if (mKey == null || mKey.isEmpty() || path == null) {
                return result.put("result_auth", "F").toString();
            }
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            if (text.isEmpty()) {
                return "";
            }
            JSONObject card = new JSONObject(text);
            result.put("url_frontcard", image(imageDir, "front"));
            result.put("url_backcard", image(imageDir, "back"));
            result.put("url_photoliving", image(imageDir, "living"));
            result.put("id_name", card.optString("id_name"));
            result.put("id_no", card.optString("id_no"));
            return result.put("result_auth", "T").toString();
        } catch (IOException | JSONException e) {
            return "{\"result_auth\":\"F\"}";
        }
    }

    private String image(File dir, String side) {
        return Uri.fromFile(new File(dir, mOutOrderId + "_" + side + ".jpg")).toString();
    }
}

package com.valtetro.android.rest;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards onResponse(...) and onFailure(...) calls to success and failure, respectively.
 * <p>
 * For unsuccessful responses the "error" field of the JSON error body is passed to failure; network
 * (IO) failures are reported with a generic message and the flag set.
 */
public abstract class RestCallback<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        String error = null;
        boolean noInternetConnection = false;
        // Only IOException subclasses, meaning network failures, set a message and the flag. Any
        // other throwable reaches failure with a null message and false.
        if (IOException.class.isAssignableFrom(throwable.getClass())) {
            Log.e("RestCallback", String.valueOf(throwable.getLocalizedMessage()));
            error = "Internet call failed";
            noInternetConnection = true;
        }

        failure(error, noInternetConnection);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(response.body(), response);
        } else {
            ResponseBody baseResponseBody = response.errorBody();

            // This text is kept when the error body cannot be read or is not JSON with a string
            // "error" field.
            String error = "Cannot read response";
            try {
                JSONObject jsonObject = new JSONObject(baseResponseBody.string());
                error = jsonObject.getString("error");
            } catch (IOException | JSONException e) {
            }

            failure(error, false);

            // The error body is closed only after failure(...) returns.
            baseResponseBody.close();
        }
    }

    public abstract void success(T data, Response<T> response);

    public abstract void failure(String errorMessage, boolean noInternetConnection);
}

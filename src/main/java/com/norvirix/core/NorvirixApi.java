package com.norvirix.core;

public class NorvirixApi {
    /** RequestTask's result: the body of a 200 answer, or an error code with its marker body. */
    public interface RequestCallback extends AdUtils.Callback2 {
        void onResponse(String response);

        void onError(int code, String response);
    }
}

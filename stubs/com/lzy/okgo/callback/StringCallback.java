// Stand-in for the HTTP request library's (OkGo's) string callback: the body is the answer read
// as UTF-8 text.
package com.lzy.okgo.callback;

import java.nio.charset.StandardCharsets;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // This always decodes as UTF-8, unlike OkGo, which honours the Content-Type charset.
        return new String(response.body().bytes(), StandardCharsets.UTF_8);
    }
}

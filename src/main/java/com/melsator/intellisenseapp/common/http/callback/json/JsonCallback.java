/*
 * Turns an OkHttp response body into the callback's type argument T: the raw String, a JSONObject,
 * a JSONArray, or otherwise an object parsed by Gson. The type comes from walking up the subclass
 * chain to the first generic superclass that is JsonCallback or JsonDialogCallback.
 */
package com.melsator.intellisenseapp.common.http.callback.json;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

// 将响应体按泛型参数 T 转换为 String / JSONObject / JSONArray / Gson 对象
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody responseBody = response.body();
        String body = responseBody == null ? null : responseBody.string();
        // A missing or empty body gives null, so onSuccess handlers must check for it.
        if (body == null || body.isEmpty()) {
            return null;
        }
        Type type = findType();
        if (type == String.class) {
            return (T) body;
        } else if (type == JSONObject.class) {
            return (T) new JSONObject(body);
        } else if (type == JSONArray.class) {
            return (T) new JSONArray(body);
        }
        return new Gson().fromJson(body, type);
    }

    private Type findType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != Object.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) superType;
                // Both raw types are checked because an anonymous JsonDialogCallback subclass
                // names its type argument there; new JsonDialogCallback<JSONObject>(this){}
                // resolves to JSONObject.
                if (pt.getRawType() == JsonCallback.class || pt.getRawType() == JsonDialogCallback.class) {
                    return pt.getActualTypeArguments()[0];
                }
            }
            clazz = clazz.getSuperclass();
        }
        // With no type argument found, Gson parses into generic maps and lists.
        return Object.class;
    }
}

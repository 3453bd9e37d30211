package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

/**
 * Stand-in for the Bmob SDK (cn.bmob.v3) and its cloud: a query reads the row from a local store,
 * one JSON file a row at &lt;store&gt;/&lt;Table&gt;/&lt;objectId&gt;.json, where the store is the
 * system property bmob.store (default stubs/bmob). The listener is called on the main thread.
 */
public class BmobQuery<T> {

    public void getObject(String objectId, final QueryListener<T> listener) {
        T object = null;
        BmobException error = null;
        // The table is the model class named by the listener's type argument.
        Class<?> table = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        File row = new File(System.getProperty("bmob.store", "stubs/bmob"),
                table.getSimpleName() + File.separator + objectId + ".json");
        try (Reader reader = Files.newBufferedReader(row.toPath())) {
            object = (T) new Gson().fromJson(reader, table);
        } catch (Exception e) {
            error = new BmobException(e.toString());
        }
        final T result = object;
        final BmobException exception = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, exception);
            }
        });
    }
}

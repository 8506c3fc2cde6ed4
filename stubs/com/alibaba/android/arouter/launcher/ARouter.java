// Stand-in for ARouter (com.alibaba:arouter-api): the served library finds its route and
// interceptor tables by scanning dex files or through a Gradle plugin, and the JVM host has
// neither. Here routes come from the manifest's activities that carry @Route, and interceptors
// from the app's own classes that carry @Interceptor.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final byte[] INTERCEPTOR_DESCRIPTOR =
            ("L" + Interceptor.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.US_ASCII);

    private static volatile ARouter instance;
    /** The scan's result, kept for the life of the class loader: the classes do not change. */
    private static List<Class<?>> interceptorTypes;

    private final Application application;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private List<IInterceptor> interceptors;

    private ARouter(Application application) {
        this.application = application;
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    Class<?> type = loadClass(activity.name);
                    Route route = type == null ? null : type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the app's activities", e);
        }
    }

    public static void init(Application application) {
        instance = new ARouter(application);
    }

    public static ARouter getInstance() {
        // Before init this stub throws IllegalStateException, while ARouter throws its own
        // InitException.
        if (instance == null) {
            throw new IllegalStateException("ARouter.init(application) must be called first");
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Called by Postcard: runs the interceptors unless greenChannel, then starts the route. */
    public void navigation(final Activity activity, Postcard postcard, final int requestCode) {
        final Class<?> target = routes.get(postcard.getPath());
        // A path with no route is only logged in this stub. ARouter instead hands a lost route to
        // the NavigationCallback's onLost or to its DegradeService.
        if (target == null) {
            Log.w(TAG, "no route for path " + postcard.getPath());
            return;
        }
        InterceptorCallback start = new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                start(activity, target, card, requestCode);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                Log.i(TAG, "navigation interrupted", exception);
            }
        };
        if (postcard.isGreenChannel()) {
            start.onContinue(postcard);
        } else {
            runInterceptors(0, postcard, start);
        }
    }

    /**
     * The chain runs synchronously on the caller's thread, each interceptor inside the previous
     * one's onContinue, with no timeout. ARouter runs interceptors on its own thread pool and
     * interrupts the navigation when the postcard's timeout passes.
     */
    private void runInterceptors(final int index, Postcard postcard, final InterceptorCallback last) {
        List<IInterceptor> chain = interceptors();
        if (index >= chain.size()) {
            last.onContinue(postcard);
            return;
        }
        chain.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                runInterceptors(index + 1, card, last);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                last.onInterrupt(exception);
            }
        });
    }

    private void start(Activity activity, Class<?> target, Postcard postcard, int requestCode) {
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, target);
        intent.putExtras(postcard.getExtras());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /** The @Interceptor classes of the app, made and initialised once, lowest priority first. */
    private synchronized List<IInterceptor> interceptors() {
        if (interceptors != null) {
            return interceptors;
        }
        if (interceptorTypes == null) {
            List<Class<?>> found = new ArrayList<>();
            File root = appClassesRoot();
            if (root != null) {
                scan(root, root.getPath().length() + 1, found);
            }
            // Interceptors with equal priority are all kept here, in scan order, whereas ARouter
            // rejects a second interceptor with the same priority.
            Collections.sort(found, (a, b) -> Integer.compare(
                    a.getAnnotation(Interceptor.class).priority(), b.getAnnotation(Interceptor.class).priority()));
            interceptorTypes = found;
        }
        interceptors = new ArrayList<>();
        for (Class<?> type : interceptorTypes) {
            try {
                IInterceptor interceptor = (IInterceptor) type.getDeclaredConstructor().newInstance();
                interceptor.init(application);
                interceptors.add(interceptor);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "cannot create interceptor " + type.getName(), e);
            }
        }
        return interceptors;
    }

    /** The class directory the Application class was loaded from (e.g. target/classes). */
    private File appClassesRoot() {
        String resource = application.getClass().getName().replace('.', '/') + ".class";
        URL url = application.getClass().getClassLoader().getResource(resource);
        if (url == null || !"file".equals(url.getProtocol())) {
            Log.w(TAG, "app classes are not in a directory; no interceptors found");
            return null;
        }
        try {
            String file = URLDecoder.decode(url.getPath(), "UTF-8");
            return new File(file.substring(0, file.length() - resource.length()));
        } catch (IOException e) {
            return null;
        }
    }

    private void scan(File dir, int rootLength, List<Class<?>> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, rootLength, found);
            } else if (file.getName().endsWith(".class") && mentionsInterceptor(file)) {
                String path = file.getPath();
                Class<?> type = loadClass(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
                if (type != null && type.isAnnotationPresent(Interceptor.class)) {
                    found.add(type);
                }
            }
        }
    }

    /** Cheap filter before loading: the annotation's type name is in the class file's constants. */
    private static boolean mentionsInterceptor(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            outer:
            for (int i = 0; i <= bytes.length - INTERCEPTOR_DESCRIPTOR.length; i++) {
                for (int j = 0; j < INTERCEPTOR_DESCRIPTOR.length; j++) {
                    if (bytes[i + j] != INTERCEPTOR_DESCRIPTOR[j]) {
                        continue outer;
                    }
                }
                return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    private Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, application.getClass().getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}

// Stand-in for the device's GPU and its GL thread: a GL that draws nothing (ids handed out,
// shaders and programs reported built) and the renderer callbacks a device's GL thread runs.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLThreadStandIn {
    private static int nextId = 1;

    private GLThreadStandIn() { }

    /** The surface is made and sized, then the first frame is drawn. */
    public static void start(AndroidApplication app, int width, int height) {
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        GL10 gl = (GL10) Proxy.newProxyInstance(GLThreadStandIn.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> invoke(proxy, method, args));
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
        frames(app, 1);
    }

    /** Draws frames as a device would at 30 frames a second. */
    public static void frames(AndroidApplication app, int count) {
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        for (int i = 0; i < count; i++) {
            // Backdating lastFrameTime gives each frame a delta of about 1/30 s however fast this
            // loop runs, whereas a device's GL thread measures the real time between frames.
            graphics.lastFrameTime = System.nanoTime() - 1_000_000_000L / 30;
            graphics.onDrawFrame((GL10) graphics.getGL20());
        }
    }

    private static Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "GLThreadStandIn";
            case "glGetString": return "OpenGL ES 2.0";
            // Compile and link status read 1 and any other parameter reads 0, where a real GL
            // reports how the compile or link went and the actual values.
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glGetIntegerv":
                if (args[1] instanceof IntBuffer) {
                    ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                }
                return null;
            default:
        }
        if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
            for (int i = 0; i < (Integer) args[0]; i++) ((IntBuffer) args[1]).put(i, nextId++);
            return null;
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? nextId++ : 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == String.class) return "";
        return null;
    }
}

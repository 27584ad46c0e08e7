package com.welsanix.tetrablock.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the device's GPU: one proxy that is both libGDX's GL20 and Android's GL10. It
 * draws nothing; it answers as a GL ES 2.0 driver would so that shaders compile, programs link,
 * textures, buffers and frame buffers get ids, and everything else returns a default value.
 */
public final class GlStandIn {
    private static final int GL_COMPILE_STATUS = 0x8B81;
    private static final int GL_LINK_STATUS = 0x8B82;
    private static final int GL_VALIDATE_STATUS = 0x8B83;
    private static final int GL_VIEWPORT = 0x0BA2;
    private static final int GL_MAX_TEXTURE_SIZE = 0x0D33;
    private static final int GL_MAX_TEXTURE_IMAGE_UNITS = 0x8872;
    private static final int GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS = 0x8B4D;
    private static final int GL_MAX_VERTEX_ATTRIBS = 0x8869;
    private static final int GL_MAX_RENDERBUFFER_SIZE = 0x84E8;
    private static final int GL_FRAMEBUFFER_COMPLETE = 0x8CD5;

    private GlStandIn() {
    }

    /** A GL for a surface of the given size. */
    public static GL20 create(int width, int height) {
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class},
                (proxy, method, args) -> answer(proxy, method, args, ids, width, height));
    }

    private static Object answer(Object proxy, Method method, Object[] args, AtomicInteger ids,
            int width, int height) {
        String name = method.getName();
        switch (name) {
            case "toString":
                return "GlStandIn";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "glGetString":
                return string((Integer) args[0]);
            // No error is ever reported, while a real driver returns the first error flag set
            // since the last call.
            case "glGetError":
                return 0;
            case "glCheckFramebufferStatus":
                return GL_FRAMEBUFFER_COMPLETE;
            case "glCreateShader":
            case "glCreateProgram":
                return ids.getAndIncrement();
            case "glGetShaderiv":
            case "glGetProgramiv": {
                int pname = (Integer) args[1];
                // Only the three status queries answer 1 and every other parameter 0, whatever the
                // shader source. A real driver gives 0 for a shader that fails to compile and real
                // values for queries such as GL_SHADER_TYPE.
                boolean status = pname == GL_COMPILE_STATUS || pname == GL_LINK_STATUS
                        || pname == GL_VALIDATE_STATUS;
                put(args[2], 0, status ? 1 : 0);
                return null;
            }
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog":
                return "";
            case "glGetIntegerv":
                getIntegers((Integer) args[0], args[1], args.length > 2 ? (Integer) args[2] : 0,
                        width, height);
                return null;
            default:
                break;
        }
        boolean generates = name.startsWith("glGen") && !name.equals("glGenerateMipmap");
        if (generates && args != null && method.getReturnType() == void.class) {
            int n = (Integer) args[0];
            int offset = args.length > 2 ? (Integer) args[2] : 0;
            for (int i = 0; i < n; i++) {
                put(args[1], offset + i, ids.getAndIncrement());
            }
            return null;
        }
        if (generates || name.startsWith("glCreate")) {
            return ids.getAndIncrement();
        }
        return defaultValue(method.getReturnType());
    }

    private static String string(int name) {
        switch (name) {
            case GL20.GL_VERSION:
                return "OpenGL ES 2.0 GlStandIn";
            case GL20.GL_VENDOR:
                return "GlStandIn";
            case GL20.GL_RENDERER:
                return "GlStandIn";
            case GL20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 1.00";
            default:
                // An unknown name gives an empty string, whereas a real driver returns null and
                // flags GL_INVALID_ENUM.
                return "";
        }
    }

    private static void getIntegers(int pname, Object out, int offset, int width, int height) {
        switch (pname) {
            // The viewport always reads as the whole surface, while a real driver gives back the
            // last rectangle set with glViewport.
            case GL_VIEWPORT:
                put(out, offset, 0);
                put(out, offset + 1, 0);
                put(out, offset + 2, width);
                put(out, offset + 3, height);
                break;
            case GL_MAX_TEXTURE_SIZE:
            case GL_MAX_RENDERBUFFER_SIZE:
                put(out, offset, 4096);
                break;
            case GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
            case GL_MAX_VERTEX_ATTRIBS:
                put(out, offset, 16);
                break;
            default:
                put(out, offset, 0);
                break;
        }
    }

    /** Writes at an absolute index, so the buffer's position stays where the caller left it. */
    private static void put(Object out, int index, int value) {
        if (out instanceof IntBuffer) {
            IntBuffer buffer = (IntBuffer) out;
            int at = buffer.position() + index;
            if (at < buffer.limit()) {
                buffer.put(at, value);
            }
        } else if (out instanceof FloatBuffer) {
            FloatBuffer buffer = (FloatBuffer) out;
            int at = buffer.position() + index;
            if (at < buffer.limit()) {
                buffer.put(at, value);
            }
        } else if (out instanceof int[]) {
            int[] array = (int[]) out;
            if (index < array.length) {
                array[index] = value;
            }
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == void.class) {
            return null;
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }
}

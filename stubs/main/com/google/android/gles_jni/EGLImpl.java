/*
 * Answers each EGL10 call without native code: calls returning boolean give true, calls that
 * create or look up contexts, displays and surfaces give null, and eglGetError gives EGL_SUCCESS.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL (the platform's one calls native code that Robolectric does not
 * have). It reports one config, so libGDX's GL ES 2.0 check passes; there is no GPU behind it.
 */
public class EGLImpl implements EGL10 {
    @Override
    public boolean eglChooseConfig(EGLDisplay a0, int[] a1, EGLConfig[] a2, int a3, int[] a4) {
        // Real EGL fills the config array with the matching configs as well as writing their
        // count; this stub writes a count of one and leaves the array untouched.
        a4[0] = 1;
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay a0, EGLSurface a1, Object a2) {
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay a0, EGLConfig a1, EGLContext a2, int[] a3) {
        return null;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay a0, EGLConfig a1, int[] a2) {
        return null;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay a0, EGLConfig a1, Object a2, int[] a3) {
        return null;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay a0, EGLConfig a1, Object a2, int[] a3) {
        return null;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay a0, EGLContext a1) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay a0, EGLSurface a1) {
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay a0, EGLConfig a1, int a2, int[] a3) {
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay a0, EGLConfig[] a1, int a2, int[] a3) {
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return null;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return null;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int a0) {
        return null;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object a0) {
        return null;
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglInitialize(EGLDisplay a0, int[] a1) {
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay a0, EGLSurface a1, EGLSurface a2, EGLContext a3) {
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay a0, EGLContext a1, int a2, int[] a3) {
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay a0, int a1) {
        return "";
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay a0, EGLSurface a1, int a2, int[] a3) {
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay a0, EGLSurface a1) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay a0) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int a0, Object a1) {
        return true;
    }
}

/*
 * Renders rising particles with OpenGL ES 2.0 on the GLSurfaceView thread. onSurfaceCreated clears
 * to a transparent colour, sets up alpha blending, builds the shader program, allocates a native
 * buffer and seeds every particle. On each frame, onDrawFrame moves the particles by the elapsed
 * time, fades them near the top, respawns any that leave the top at the bottom, copies the
 * interleaved float array into the buffer and draws them as point sprites. The fragment shader
 * cuts each square point into a disc. The particles and speeds arrays are the state that spawn and
 * onDrawFrame share.
 */
package com.evrora.view.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An OpenGL ES 2.0 renderer for a reward screen's celebration layer: coloured round particles
 * drift up from the bottom over a transparent background, so the layout below shows through.
 */
public class GLRendererCompat implements GLSurfaceView.Renderer {
    /**
     * Fixes the size of both arrays and the number of points drawn.
     */
    private static final int PARTICLES = 60;
    private static final int FLOATS_PER_PARTICLE = 7; // x, y, size, r, g, b, a

    /**
     * Positions arrive already in clip space and pass through unchanged; the point's size in
     * pixels and its colour come from the per-particle attributes.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
                    + "attribute float aSize;\n"
                    + "attribute vec4 aColor;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                    + "  gl_PointSize = aSize;\n"
                    + "  vColor = aColor;\n"
                    + "}\n";

    /**
     * gl_PointCoord runs from 0 to 1 across the point, so c is the offset from the centre; a
     * squared distance over 0.25 (a radius over 0.5) is discarded. A corner, c = (-0.5, -0.5),
     * gives 0.5 and is cut, so each point is drawn as a disc.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  vec2 c = gl_PointCoord - vec2(0.5);\n"
                    + "  if (dot(c, c) > 0.25) discard;\n"
                    + "  gl_FragColor = vColor;\n"
                    + "}\n";

    /**
     * RGB triples; spawn picks one at random for each particle, and alpha is kept separately in
     * the particle data.
     */
    private static final float[][] COLORS = {
            {1f, 0.84f, 0.2f}, {1f, 0.4f, 0.4f}, {0.4f, 0.8f, 1f}, {0.6f, 1f, 0.5f}, {1f, 1f, 1f}
    };

    /**
     * Used only to read the display density for point sizes.
     */
    private final GLSurfaceView surfaceView;
    private final Random random = new Random();
    /**
     * Interleaved data: particle i starts at index i * 7.
     */
    private final float[] particles = new float[PARTICLES * FLOATS_PER_PARTICLE];
    /**
     * Upward speed of each particle, in clip-space units per second.
     */
    private final float[] speeds = new float[PARTICLES];
    /**
     * A direct buffer in native byte order, because GL reads vertex data from it.
     */
    private FloatBuffer buffer;
    private int program;
    private int positionHandle;
    private int sizeHandle;
    private int colorHandle;
    /**
     * Kept at 1 until onSurfaceCreated reads the real density.
     */
    private float density = 1f;
    /**
     * Time of the previous frame in nanoseconds, used for the elapsed time between frames.
     */
    private long lastFrame;

    public GLRendererCompat(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Scales point sizes by density so particles look alike across screens.
        density = surfaceView.getResources().getDisplayMetrics().density;
        // An alpha of 0 lets the clear colour leave the surface transparent.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Ordinary alpha blending, so fading particles mix with what lies behind them.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        sizeHandle = GLES20.glGetAttribLocation(program, "aSize");
        colorHandle = GLES20.glGetAttribLocation(program, "aColor");
        // Four bytes per float: 60 × 7 = 420 floats, 1680 bytes.
        buffer = ByteBuffer.allocateDirect(particles.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < PARTICLES; i++) {
            // The first batch is spread over the whole height, from -1 to 1, so the screen starts
            // full instead of every particle waiting at the bottom.
            spawn(i, -1f + 2f * random.nextFloat());
        }
        // Reset here so the first frame's elapsed time is short.
        lastFrame = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Positions are in clip space, so the viewport is the only mapping to pixels that is
        // needed.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        // Elapsed seconds are capped at 0.1, so after a pause of, say, 2 s, particles move as if
        // 0.1 s had passed instead of jumping.
        float seconds = Math.min(0.1f, (now - lastFrame) / 1e9f);
        lastFrame = now;
        for (int i = 0; i < PARTICLES; i++) {
            int base = i * FLOATS_PER_PARTICLE;
            // At 0.15 to 0.5 units per second, crossing the 2-unit height takes from 4 to about 13
            // seconds.
            particles[base + 1] += speeds[i] * seconds;
            // A sideways sway that follows height; adding i shifts the phase so particles do not
            // sway in step.
            particles[base] += (float) Math.sin(particles[base + 1] * 6 + i) * 0.05f * seconds;
            // Fades out over the top quarter of the screen.
            particles[base + 6] = Math.min(1f, (1f - particles[base + 1]) * 2f);
            // The fade gives y 0.75 an alpha of 0.5 and y 1 an alpha of 0; once a particle is past
            // 1.05, just off the top, it respawns at -1.05, just below the bottom.
            if (particles[base + 1] > 1.05f) {
                spawn(i, -1.05f);
            }
        }
        // Clears to the transparent colour, so the previous frame's points do not remain.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // clear() resets the position and limit so the put fills the buffer from the start; the
        // position is then set back to 0 for the position pointer.
        buffer.clear();
        buffer.put(particles).position(0);
        // 7 floats × 4 bytes = 28 bytes from one particle to the next.
        int stride = FLOATS_PER_PARTICLE * 4;
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The Java binding reads from the buffer's current position, so moving it to 2 makes the
        // size attribute start at each particle's third float.
        buffer.position(2);
        GLES20.glVertexAttribPointer(sizeHandle, 1, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(sizeHandle);
        // Colour reads four floats from index 3: r, g, b and the alpha that onDrawFrame updates.
        buffer.position(3);
        GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(colorHandle);
        // One point per particle.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, PARTICLES);
        // Disabled after drawing, so these attribute arrays are not left enabled when the frame
        // ends.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(sizeHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
    }

    /** Puts particle i at a random x and the given y (clip space), with a new size, colour and speed. */
    private void spawn(int i, float y) {
        int base = i * FLOATS_PER_PARTICLE;
        float[] color = COLORS[random.nextInt(COLORS.length)];
        particles[base] = -1f + 2f * random.nextFloat();
        particles[base + 1] = y;
        // Point size of 3 to 8 units, multiplied by density to give pixels.
        particles[base + 2] = (3f + 5f * random.nextFloat()) * density;
        particles[base + 3] = color[0];
        particles[base + 4] = color[1];
        particles[base + 5] = color[2];
        // Starts fully opaque; onDrawFrame recomputes alpha from height.
        particles[base + 6] = 1f;
        // Speed is chosen between 0.15 and 0.5 units per second.
        speeds[i] = 0.15f + 0.35f * random.nextFloat();
    }

    /**
     * Creates, loads and compiles a shader of the given type and returns its handle for
     * glAttachShader.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

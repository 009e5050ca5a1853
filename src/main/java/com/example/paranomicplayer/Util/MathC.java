package com.example.paranomicplayer.Util;

/**
 * Small value types of the scene: a point, a direction vector and a 2D size.
 */
public class MathC {

    public static class Point {
        public float x;
        public float y;
        public float z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public void translate(float dx, float dy, float dz) {
            x += dx;
            y += dy;
            z += dz;
        }

        public void update(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Vector {
        public float x;
        public float y;
        public float z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * As a homogeneous direction (w = 0), for Matrix.multiplyMV.
         */
        public float[] toFloat() {
            return new float[]{x, y, z, 0f};
        }

        public Vector reverse() {
            return new Vector(-x, -y, -z);
        }

        public Vector copy(Vector v) {
            return new Vector(v.x, v.y, v.z);
        }

        /**
         * A vector of length 1 in the same direction; the zero vector stays zero.
         */
        public Vector normalize() {
            float length = (float) Math.sqrt(x * x + y * y + z * z);
            if (length == 0f) {
                return new Vector(0f, 0f, 0f);
            }
            return new Vector(x / length, y / length, z / length);
        }
    }

    public static class Size {
        public float width;
        public float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}

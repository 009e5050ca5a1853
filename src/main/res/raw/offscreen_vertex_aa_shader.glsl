uniform mat4 u_Transform;
uniform vec2 u_rt_size;
attribute vec4 a_Position;
attribute vec2 a_TexCoords;
varying vec2 v_TexCoords;
varying vec2 v_Texel;

void main() {
    v_TexCoords = a_TexCoords;
    v_Texel = 1.0 / max(u_rt_size, vec2(1.0));
    gl_Position = u_Transform * a_Position;
}

precision mediump float;
uniform sampler2D u_TextureUnit;
uniform vec2 u_rt_size;
varying vec2 v_TexCoords;

// 3 by 3 Gaussian blur, one texel apart.
void main() {
    vec2 texel = 1.0 / max(u_rt_size, vec2(1.0));
    vec4 sum = texture2D(u_TextureUnit, v_TexCoords) * 4.0;
    sum += texture2D(u_TextureUnit, v_TexCoords + vec2(texel.x, 0.0)) * 2.0;
    sum += texture2D(u_TextureUnit, v_TexCoords - vec2(texel.x, 0.0)) * 2.0;
    sum += texture2D(u_TextureUnit, v_TexCoords + vec2(0.0, texel.y)) * 2.0;
    sum += texture2D(u_TextureUnit, v_TexCoords - vec2(0.0, texel.y)) * 2.0;
    sum += texture2D(u_TextureUnit, v_TexCoords + texel);
    sum += texture2D(u_TextureUnit, v_TexCoords - texel);
    sum += texture2D(u_TextureUnit, v_TexCoords + vec2(texel.x, -texel.y));
    sum += texture2D(u_TextureUnit, v_TexCoords + vec2(-texel.x, texel.y));
    gl_FragColor = sum / 16.0;
}

precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec2 v_TexCoords;
varying vec2 v_Texel;

// Smooths edges: where the brightness of the diagonal neighbours differs, the pixel is blended
// with them, elsewhere it is kept.
void main() {
    vec3 luma = vec3(0.299, 0.587, 0.114);
    vec4 center = texture2D(u_TextureUnit, v_TexCoords);
    vec4 nw = texture2D(u_TextureUnit, v_TexCoords + vec2(-v_Texel.x, -v_Texel.y));
    vec4 ne = texture2D(u_TextureUnit, v_TexCoords + vec2(v_Texel.x, -v_Texel.y));
    vec4 sw = texture2D(u_TextureUnit, v_TexCoords + vec2(-v_Texel.x, v_Texel.y));
    vec4 se = texture2D(u_TextureUnit, v_TexCoords + vec2(v_Texel.x, v_Texel.y));
    float lumaNW = dot(nw.rgb, luma);
    float lumaNE = dot(ne.rgb, luma);
    float lumaSW = dot(sw.rgb, luma);
    float lumaSE = dot(se.rgb, luma);
    float lumaMin = min(min(lumaNW, lumaNE), min(lumaSW, lumaSE));
    float lumaMax = max(max(lumaNW, lumaNE), max(lumaSW, lumaSE));
    float edge = clamp((lumaMax - lumaMin) * 4.0, 0.0, 1.0);
    vec4 average = (nw + ne + sw + se + center * 4.0) / 8.0;
    gl_FragColor = mix(center, average, edge);
}

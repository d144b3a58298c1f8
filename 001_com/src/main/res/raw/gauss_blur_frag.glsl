// Placeholder fragment shader for the gauss_blur_frag pass: draws nothing (transparent).
precision mediump float;
void main() {
    gl_FragColor = vec4(0.0);
}

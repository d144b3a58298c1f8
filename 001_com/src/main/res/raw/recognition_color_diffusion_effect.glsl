// Placeholder fragment shader for the recognition_color_diffusion_effect pass: draws nothing (transparent).
precision mediump float;
void main() {
    gl_FragColor = vec4(0.0);
}

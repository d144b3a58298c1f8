// Placeholder fragment shader for the recognition_ripple2_effect pass: draws nothing (transparent).
precision mediump float;
void main() {
    gl_FragColor = vec4(0.0);
}

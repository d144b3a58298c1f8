// Placeholder fragment shader for the global_light_inner_node_effect pass: draws nothing (transparent).
precision mediump float;
void main() {
    gl_FragColor = vec4(0.0);
}

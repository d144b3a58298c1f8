/*
 * Stand-in for the effects renderer's debug helper (the renderer keeps no copy in this tree):
 * the master debug switch of DebugBase under this name.
 */
package com.vivo.fastrenderengine.utils;

public class DebugUtils extends DebugBase {
}

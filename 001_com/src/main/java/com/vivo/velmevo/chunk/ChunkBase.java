/*
 * Abstract base type with no members, extended by DataBackupRestore.
 */
package com.vivo.velmevo.chunk;

public abstract class ChunkBase {
}

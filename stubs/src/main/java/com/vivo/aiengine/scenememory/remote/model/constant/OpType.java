/* Stand-in for the AI engine's scene-memory SDK OpType: the kind of user operation on a memory
   that the app reports to the engine. */
package com.vivo.aiengine.scenememory.remote.model.constant;

public enum OpType {
    DELETE,
    EDIT,
    SHARE,
    STAY
}

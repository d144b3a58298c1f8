/*
 * Declares LogBuffer, the value type stored in the manager's map, with no members.
 */
package com.vivo.logbuffer.common.log

class LogBuffer {
}

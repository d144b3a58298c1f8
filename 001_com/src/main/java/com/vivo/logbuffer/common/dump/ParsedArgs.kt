/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.logbuffer.common.dump

class ParsedArgs {

}

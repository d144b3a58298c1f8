/*
 * Empty event type with no fields, so only its class carries meaning.
 */
package com.vivo.favorite.fdg.data.event;

public class GraphLoadFinishEvent {

}

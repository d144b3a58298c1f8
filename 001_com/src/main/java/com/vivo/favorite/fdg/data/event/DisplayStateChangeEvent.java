/*
 * Event payload carrying one GraphContainerView.LayerStatus value, stored from the constructor in
 * a public field.
 */
package com.vivo.favorite.fdg.data.event;

import com.vivo.favorite.fdg.ui.view.GraphContainerView;

public class DisplayStateChangeEvent {

    public DisplayStateChangeEvent(GraphContainerView.LayerStatus layerStatus) {
        this.layerStatus = layerStatus;
    }

    public GraphContainerView.LayerStatus layerStatus;
}

package view;

import android.view.View;

/** Something that hands out the view it stands for. */
public interface ViewProvider {
    View getView();
}

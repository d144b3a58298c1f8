package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.favorite.memory.R;

import org.junit.Test;

public class LayerUtilsTest {

    @Test
    public void sizedTypesPickTheLayoutOfTheContainerSize() {
        assertEquals(R.layout.memory_sport_1_1, LayerUtils.getLayoutId(1301, 3));
        assertEquals(R.layout.memory_sport_2_1, LayerUtils.getLayoutId(1301, 1));
        assertEquals(R.layout.view_call_4_2, LayerUtils.getLayoutId(1601, 0));
        assertEquals(0, LayerUtils.getLayoutId(12345, 1));
        assertFalse(LayerUtils.isTransitionDisabled(1301));
    }

    @Test
    public void mediaLayersKeepOneLayoutAndNoCardColour() {
        for (int containerType = 0; containerType <= 4; containerType++) {
            assertEquals(R.layout.memory_pic, LayerUtils.getLayoutId(101, containerType));
        }
        assertTrue(LayerUtils.isTransitionDisabled(101));
        assertEquals(-1, LayerUtils.getBackgroundColor(201));
        assertEquals(R.color.memory_attachment_layer_bg, LayerUtils.getBackgroundColor(1601));
    }
}

package o5;

/**
 * The grid container as the grid layouts name it; the same contract as responsive.GridContainer.
 */
public interface GridContainer extends responsive.GridContainer {
}

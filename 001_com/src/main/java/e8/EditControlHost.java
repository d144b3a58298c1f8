package e8;

/**
 * Statistics of one AI SDK call that a response result carries along (the API statistics object);
 * it is not written to the parcel, and the result only shows it in its text form.
 */
public class EditControlHost {
}

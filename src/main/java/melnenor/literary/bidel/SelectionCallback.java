/*
 * Receives the five strings that openPoemType takes, in that order.
 */
package melnenor.literary.bidel;

public interface SelectionCallback
{
    public void onSelect(String catId, String typeTitle, String colorFlag, String oldCatId, String newCatId);
}

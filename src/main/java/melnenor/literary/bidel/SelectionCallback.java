package melnenor.literary.bidel;

public interface SelectionCallback
{
    public void onSelect(String catId, String indexType, String colorFlag, String sectionId, String typeName);
}

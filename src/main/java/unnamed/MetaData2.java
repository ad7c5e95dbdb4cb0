package unnamed;

/**
 * Extra data read from a metaDataProperty element.
 */
public abstract class MetaData2
{
}

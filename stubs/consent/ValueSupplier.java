// Stand-in for Gson's ObjectConstructor as its EnumMap constructor implements it.
package consent;

public interface ValueSupplier {
    Object createEnumMap();
}

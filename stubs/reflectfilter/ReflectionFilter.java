// Stand-in for Gson's ReflectionAccessFilter.
package reflectfilter;

public interface ReflectionFilter {
}

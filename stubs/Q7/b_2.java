// Stand-in for the ad SDK's DiskLruCache entry: a = its key.
package Q7;

public final class b_2 {
    public String a;
}

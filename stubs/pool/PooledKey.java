// Stand-in for Glide's pooled key (its data and owner references).
package pool;

public class PooledKey {
    public Object data;
    public Object owner;
}

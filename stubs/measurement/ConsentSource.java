// Stand-in for play-services-measurement's consent sources, each with its one-character code.
package measurement;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    API('2'),
    TCF('3'),
    INITIALIZATION('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}

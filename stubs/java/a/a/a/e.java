// Stand-in for the rate prompt library's button listener.
package a.a.a;

public interface e {
    void onClickButton(int which);
}

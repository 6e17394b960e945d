// Part of the SCA SDK stand-in (the real SDK can't be had): a text the engine shows the app; kind 2
// is a one-time code (given to the OtpListener).
package model;

public class TextPayload {
    public final String text;
    public final int kind;

    public TextPayload(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }
}

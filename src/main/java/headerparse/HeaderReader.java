package headerparse;

import java.io.EOFException;

import io.bytes.h_2;

import ya.w_2;

public final class HeaderReader {
    public final h_2 source;
    // Bytes still allowed for all header lines read together
    public long remainingBytes;

    public HeaderReader(h_2 source) {
        this.source = source;
        // Budget of 262144 bytes shared by all lines this reader returns; each line read subtracts
        // its length.
        this.remainingBytes = 262144L;
    }

    // Reads header lines until the first empty line
    public final w_2 readHeaders() throws EOFException {
        w_2.a_2 headers = new w_2.a_2();
        for (;;) {
            String line = readLine();
            // The first empty line ends the headers and is not added.
            if (line.length() == 0L) return headers.d();
            headers.b(line);
        }
    }

    public final String readLine() throws EOFException {
        String line = this.source.d0(this.remainingBytes);
        // Charges this line against the shared budget, so each later line may be shorter.
        this.remainingBytes -= line.length();
        return line;
    }
}

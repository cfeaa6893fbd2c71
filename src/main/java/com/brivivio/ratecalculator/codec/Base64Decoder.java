/*
 * Decodes Base64 in blocks of four characters: each character becomes six bits, and the bits are
 * written out as bytes. A block cut short by the end of input is an error. A block holding "="
 * writes what it has and then throws BlockEndException, the same exception thrown when no
 * character is left at all.
 */
package com.brivivio.ratecalculator.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * @desc: decodes Base64 text in blocks of four characters to three bytes; "=" padding ends the data
 */
public class Base64Decoder extends BlockCodec {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    @Override
    protected int headerSize() {
        return 4;
    }

    @Override
    protected int chunkSize() {
        return 4;
    }

    @Override
    protected void processChunk(PushbackInputStream is, OutputStream os, int len) throws IOException {
        byte[] buffer = new byte[len];
        int read = readFully(is, buffer, 0, len);
        if (read == -1) {
            throw new BlockEndException();
        }
        if (read < len) {
            throw new CodecException("incomplete block of " + read + " characters");
        }
        int bits = 0;
        int count = 0;
        for (byte b : buffer) {
            if (b == '=') {
                break;
            }
            // indexOf receives the byte sign-extended, so a byte above 0x7f becomes a negative
            // code and is rejected like any other unknown character.
            int value = ALPHABET.indexOf(b);
            if (value < 0) {
                throw new CodecException("not a Base64 character: " + (char) (b & 0xff));
            }
            bits = bits << 6 | value;
            count++;
        }
        // four characters give 24 bits and three bytes, three give two bytes, two give one
        bits <<= 6 * (4 - count);
        // Only count minus one bytes are complete, so a lone character before "=" writes nothing,
        // and so does a block that starts with "=".
        for (int i = 0; i < count - 1; i++) {
            os.write(bits >> (16 - 8 * i) & 0xff);
        }
        if (count < 4) {
            throw new BlockEndException();
        }
    }

    public byte[] decode(String data) throws IOException {
        return decodeString(data);
    }
}

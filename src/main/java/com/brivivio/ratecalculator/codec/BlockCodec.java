package com.brivivio.ratecalculator.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * @desc: a block codec to decode or encode data
 */
public abstract class BlockCodec {

    /**
     * default length of a block, returned by readLength
     */
    abstract protected int headerSize();

    /**
     * how much the chunk size to split data
     */
    abstract protected int chunkSize();

    /**
     * read a block from the stream
     * @param input stream
     * @param buffer buffer
     * @param offset used in buffer
     * @param length to read
     * @return the length read, or -1 if nothing could be read
     */
    protected int readFully(InputStream input, byte[] buffer, int offset, int length) throws IOException {
        // Reads one byte at a time. If the stream ends early it returns the partial count, and -1
        // only when no byte was read; e.g. asking for 4 with 2 bytes left returns 2.
        for (int i = 0; i < length; i++) {
            int b=input.read();

            if (b == -1) {
                return i == 0 ? -1 : i;
            } else {
                buffer[i + offset] = (byte) b;
            }
        }

        return length;
    }

    /**
     * decode a stream to another stream
     */
    public void decodeStream(InputStream stream, OutputStream out) throws IOException {
        // Wrapped so subclass hooks can unread bytes they peek at.
        PushbackInputStream pbis = new PushbackInputStream(stream);

        onStart(pbis, out);

        // The loop ends only through BlockEndException, which is the one path that calls onFinish.
        // Any other IOException escapes without calling onFinish.
        while (true) {
            try {
                int length = readLength(pbis, out);

                int processed = 0;
                // Hands out full chunks while more than one chunk remains. Example with length 10
                // and chunk size 4: chunks of 4 and 4, then the branch below sends 2.
                while (processed + chunkSize() < length) {
                    processChunk(pbis, out, chunkSize());
                    processed += chunkSize();
                }

                // Both branches pass length - processed. A length of 0 still makes one
                // processChunk call with len 0.
                if (processed + chunkSize() == length) {
                    processChunk(pbis, out, chunkSize());

                } else {
                    processChunk(pbis, out, length - processed);
                }

                this.onBlockEnd(pbis, out);

            } catch (BlockEndException e) {
                onFinish(pbis, out);
                return;
            }
        }
    }

    /**
     * triggered on start
     */
    protected void onStart(PushbackInputStream pbis, OutputStream out) {
    }

    /**
     * triggered on a block end
     */
    protected void onBlockEnd(PushbackInputStream pbis, OutputStream out) {

    }

    /**
     * triggered on finish
     */
    protected void onFinish(PushbackInputStream pbis, OutputStream out) {
    }

    /**
     * read to get total length of this block
     */
    protected int readLength(PushbackInputStream pbis, OutputStream out) {
        // By default every block is headerSize() long.
        return headerSize();
    }

    /**
     * process a chunk
     */
    protected void processChunk(PushbackInputStream is, OutputStream os, int len) throws IOException {
        // By default decoding ends at the first chunk, so subclasses must override this to produce
        // any output.
        throw new BlockEndException();
    }

    /**
     * Decodes fully in memory. Returns an empty array if nothing was written.
     */
    public byte[] decodeString(String data) throws IOException {
        // copy the low byte of each char into the buffer
        byte[] buffer = new byte[data.length()];

        // The deprecated getBytes applies no charset, so the high byte of any char above 0xFF is
        // lost.
        data.getBytes(0, data.length(), buffer, 0);

        InputStream is = new ByteArrayInputStream(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        decodeStream(is, out);

        return out.toByteArray();
    }
}

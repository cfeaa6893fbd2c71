/*
 * Signals a codec failure as an IOException that carries only a message.
 */
package com.brivivio.ratecalculator.codec;

import java.io.IOException;

public class CodecException extends IOException {

    public CodecException(String message){
        super(message);
    }

}

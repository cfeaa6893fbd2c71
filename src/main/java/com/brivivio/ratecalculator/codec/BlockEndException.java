package com.brivivio.ratecalculator.codec;

import java.io.IOException;

/**
 * @desc: an exception to tell the block is end
 */
public class BlockEndException extends IOException {
}

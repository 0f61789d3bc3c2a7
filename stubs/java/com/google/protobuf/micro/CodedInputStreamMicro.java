// Stand-in for the protobuf-micro runtime (com.google.protobuf.micro), which no registry serves:
// the reader McrossReport's mergeFrom methods call, handing the wire format on to
// com.google.protobuf.CodedInputStream (protobuf-java).
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class CodedInputStreamMicro {

    private final CodedInputStream input;

    private CodedInputStreamMicro(CodedInputStream input) {
        this.input = input;
    }

    public static CodedInputStreamMicro newInstance(byte[] data) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(data));
    }

    /** The next field's tag, or 0 at the end of the input (or of the message being read). */
    public int readTag() throws IOException {
        try {
            return input.readTag();
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public long readUInt64() throws IOException {
        try {
            return input.readUInt64();
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public long readInt64() throws IOException {
        try {
            return input.readInt64();
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    public ByteStringMicro readBytes() throws IOException {
        try {
            return new ByteStringMicro(input.readBytes());
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    /** Reads a length-delimited message into msg, stopping at its length. */
    public void readMessage(MessageMicro msg) throws IOException {
        try {
            int length = input.readRawVarint32();
            // No nesting depth is counted here, so nested messages recurse without the depth limit
            // that protobuf's own readMessage enforces.
            int oldLimit = input.pushLimit(length);
            msg.mergeFrom(this);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    /** Skips the field of this tag; false when the tag ends a group. */
    public boolean skipField(int tag) throws IOException {
        try {
            return input.skipField(tag);
        } catch (InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }
}

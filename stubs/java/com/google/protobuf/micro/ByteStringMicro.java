// Stand-in for the protobuf-micro runtime (com.google.protobuf.micro), which no registry serves:
// the immutable bytes of McrossReport's string fields, held by com.google.protobuf.ByteString
// (protobuf-java).
package com.google.protobuf.micro;

import com.google.protobuf.ByteString;

public final class ByteStringMicro {

    public static final ByteStringMicro EMPTY = new ByteStringMicro(ByteString.EMPTY);

    final ByteString bytes;

    ByteStringMicro(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFromUtf8(String text) {
        return new ByteStringMicro(ByteString.copyFromUtf8(text));
    }

    public String toStringUtf8() {
        return bytes.toStringUtf8();
    }
}

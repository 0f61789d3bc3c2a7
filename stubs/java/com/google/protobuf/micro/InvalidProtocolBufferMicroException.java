// Stand-in for the protobuf-micro runtime (com.google.protobuf.micro), which no registry serves:
// the parse failure the generated messages of McrossReport declare.
package com.google.protobuf.micro;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {

    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }
}

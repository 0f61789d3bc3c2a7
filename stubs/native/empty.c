/* Stand-in for the native libraries the code loads with System.loadLibrary (NativeRQD, mg20pbase):
   the Java side calls none of their functions, so an empty shared library is enough to load. */

#####################################################################
# Makefile of the consumer Web service stub &MODULENAME&
# (&SERVICEURI&), for maketpf
#####################################################################
APP := &MODULENAME_UPPERCASE&
APP_TYPE := CPP
APP_ENTRY := &MODULENAME&

C_SRC := &MODULENAME&.c
C_SRC += &MODULENAME&_request.c
C_SRC += &MODULENAME&_response.c
C_SRC += &MODULENAME&_fault.c

include maketpf.rules

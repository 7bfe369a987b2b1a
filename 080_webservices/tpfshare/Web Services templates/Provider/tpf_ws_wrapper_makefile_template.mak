#####################################################################
# Makefile of the provider Web service wrapper &MODULENAME&
# (&SERVICEURI&), for maketpf
#####################################################################
APP := &MODULENAME_UPPERCASE&
APP_TYPE := CPP
APP_ENTRY := &MODULENAME&

C_SRC := &MODULENAME&.c
C_SRC += &MODULENAME&_operations.c

include maketpf.rules

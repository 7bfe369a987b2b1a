@echo off
rem Runs on the workstation after the enterprise configuration is applied.
